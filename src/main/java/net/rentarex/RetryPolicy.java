package net.rentarex;

/** How a request is retried; the dispatcher here makes one attempt, so a policy only carries its settings. */
public interface RetryPolicy {
}
