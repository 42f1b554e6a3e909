// Stand-in for the Crashlytics kit.
package com.a.a;

public class a_2 {
}
