package com.ck.imperialwarships.en;

/**
 * Holds the permission name strings for this package; the nested class exists only as a namespace.
 */
public final class Manifest {
	public static final class permission {
		/**
		 * Permission required to receive Google C2D messages.
		 */
		public static final String C2D_MESSAGE = "com.ck.imperialwarships.en.permission.C2D_MESSAGE";
	}
}
