package net.lanmevel.lvivrouter.internet;

/**
 * Retry choices stored by ordinal, so the order of constants must not change.
 */
public enum RetryPolicy {

	DONT_RETRY,

	RETRY_ONCE,

	RETRY_DURING_DAY,

	RETRY_TILL_COMPLETED
}
