package net.rentarex;

/**
 * Default retry policy for requests.
 */
public class DefaultRetryPolicy implements RetryPolicy {
	/** The current timeout in ms. */
	private int timeoutMs;

	/** The maximum number of retries. */
	private final int maxRetries;

	/** The backoff multiplier. */
	private final float backoffMultiplier;

	/**
	 * Constructs a new retry policy using the default timeouts.
	 */
	public DefaultRetryPolicy() {
		// 2500 ms initial timeout and one retry. A multiplier of 1.0 keeps the timeout the same
		// between attempts.
		this(2500, 1, 1.0F);
	}

	/**
	 * Constructs a new retry policy.
	 * 
	 * @param initialTimeoutMs
	 *            The initial timeout for the policy.
	 * @param maxNumRetries
	 *            The maximum number of retries.
	 * @param backoffMultiplier
	 *            Backoff multiplier for the policy.
	 */
	public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
		// No range checks: zero or negative values are stored as given.
		timeoutMs = initialTimeoutMs;
		maxRetries = maxNumRetries;
		this.backoffMultiplier = backoffMultiplier;
	}
}
