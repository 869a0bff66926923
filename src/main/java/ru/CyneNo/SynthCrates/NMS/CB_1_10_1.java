/*
 * Inherits both sending methods from CB_1_12_1 unchanged, overriding nothing.
 */
package ru.CyneNo.SynthCrates.NMS;

public class CB_1_10_1 extends CB_1_12_1 {
}
