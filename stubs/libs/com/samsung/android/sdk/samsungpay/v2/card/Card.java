// Stand-in for the Samsung Pay SDK's card in the wallet. The stand-in wallet holds none.
package com.samsung.android.sdk.samsungpay.v2.card;

public class Card {
}
