/*
 * Holds one shared TaxiPhoneSpec instance, built once when the class initializes.
 */
package net.lanmevel.lvivrouter.data;

import net.lanmevel.lvivrouter.sql.Query;

final class TaxiSpecHolder
{
    static final Query taxiPhoneSpec;

    static {
        taxiPhoneSpec = new TaxiPhoneSpec();
    }

}
