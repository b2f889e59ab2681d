// Stands in for MultiDexApplication under its short name: a bridge over android.support.multidex.MultiDexApplication.
package android.support.c;

import android.support.multidex.MultiDexApplication;

public class b_2 extends MultiDexApplication {
}
