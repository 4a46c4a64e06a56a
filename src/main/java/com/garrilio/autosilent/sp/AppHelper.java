/*
 * Holds one static SilentAutoModal slot that any class can read or set.
 */
package com.garrilio.autosilent.sp;

public class AppHelper {

    public static SilentAutoModal appModal;
}
