/*
 * Holds the C2D_MESSAGE permission name as a constant under the app's package.
 */
package com.belretor.supercat;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.belretor.supercat.permission.C2D_MESSAGE";
	}

}
