/*
 * Stand-in for AndroidAutoSize's CustomAdapt interface, which no reachable registry serves.
 * It only lets activities declare their design size; nothing reads it and no screen scaling is done.
 */
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
