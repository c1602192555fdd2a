// Stand-in for the AdvancedAsyncTask library (net.sjava.advancedasynctask), which no registry serves:
// where a task is placed in the queue of tasks waiting to run.
package net.sjava.advancedasynctask;

public enum QueuePriority {
    LOW, MEDIUM, HIGH, HIGHEST
}
