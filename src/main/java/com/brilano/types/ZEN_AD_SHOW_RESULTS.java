package com.brilano.types;

/**
 * The result of a show request, reported to the game with the caller's flag.
 */
public enum ZEN_AD_SHOW_RESULTS {
	ZEN_AD_SHOW_SUCCEED(0),
	ZEN_AD_SHOW_FAILED(1),
	ZEN_AD_NOT_READY(2);

	private final int m_value;

	ZEN_AD_SHOW_RESULTS(int value) {
		m_value = value;
	}

	public int getValue() {
		return m_value;
	}
}
