/*
 * Overrides nothing, so every call goes to the CB_1_12_1 methods.
 */
package ru.CyneNo.SynthCrates.NMS;

public class CB_1_9_2 extends CB_1_12_1 {
}
