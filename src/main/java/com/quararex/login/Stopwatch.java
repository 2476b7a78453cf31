/*
 * Records two wall-clock timestamps through chainable markStart and markEnd calls. Both start at
 * 0, so getElapsed, end minus start, gives the span only after both are marked.
 */
package com.quararex.login;

public final class Stopwatch {
	public static Stopwatch create() {
		return new Stopwatch();
	}

	private Stopwatch() {
	}

	private long startTime;
	private long endTime;

	public final long getEndTime() {
		return endTime;
	}

	public final Stopwatch markStart() {
		this.startTime = System.currentTimeMillis();
		return this;
	}

	public final long getStartTime() {
		return startTime;
	}

	public final Stopwatch markEnd() {
		this.endTime = System.currentTimeMillis();
		return this;
	}

	public final long getElapsed() {
		return this.endTime - this.startTime;
	}

}
