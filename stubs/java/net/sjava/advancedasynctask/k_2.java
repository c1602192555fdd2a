// Stand-in for the AdvancedAsyncTask library (net.sjava.advancedasynctask), which no registry serves:
// the priority a task is created with.
package net.sjava.advancedasynctask;

public enum k_2 {
    LOW, MEDIUM, HIGH, HIGHEST
}
