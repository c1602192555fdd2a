// Stand-in for the AdvancedAsyncTask library (net.sjava.advancedasynctask), which no registry serves:
// the priority of the thread a task's background work runs on.
package net.sjava.advancedasynctask;

public enum ThreadPriority {
    LOW, MEDIUM, HIGH, HIGHEST
}
