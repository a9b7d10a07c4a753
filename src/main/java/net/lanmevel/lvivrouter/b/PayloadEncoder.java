/*
 * Stateless helper over Strings.encodeWithCharset with the charset fixed to UTF-8; instances hold
 * nothing, and the static method needs none.
 */
package net.lanmevel.lvivrouter.b;

import net.lanmevel.function.Strings;

/**
 * Turns feedback text into the bytes sent for it.
 */
public final class PayloadEncoder {

	public PayloadEncoder() {
	}

	/**
	 * Returns the UTF-8 bytes of the text.
	 */
	public static byte[] encode(String text) {
		return Strings.encodeWithCharset(text, "UTF-8");
	}

}
