/*
 * One-method contract that turns an object into display text.
 */
package net.lanmevel.lvivrouter.data;

interface Stringifier
{
    public String describe(Object object);
}
