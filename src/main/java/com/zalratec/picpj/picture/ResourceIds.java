/*
 * Holds a fixed array of five integer resource ids in a public static field.
 */
package com.zalratec.picpj.picture;

public final class ResourceIds {
    public static final int[] ids = new int[]{
            2130903107,
            2130903108,
            2130903386,
            2130903424,
            2130903454,};

}
