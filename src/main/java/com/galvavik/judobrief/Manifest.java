/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.galvavik.judobrief;

public final class Manifest {
    public final static class permission {
    	public final static String C2D_MESSAGE = "com.galvavik.judobrief.permission.C2D_MESSAGE";
    }
}
