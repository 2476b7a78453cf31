/*
 * Holds a snapshot of a NetworkInfo as a type and a connected flag, with -1 standing for no
 * network. sameAs compares two snapshots, and update copies one in.
 */
package com.jaltelio.QDReader.message;

import android.net.NetworkInfo;

/**
 * The network the push connection last saw: its type and whether it was connected. A null
 * NetworkInfo means no network at all.
 */
final class NetworkState {
	private int type = -1;
	private boolean connected;

	NetworkState(NetworkInfo info) {
		set(info == null ? -1 : info.getType(), info != null && info.isConnected());
	}

	private void set(int type, boolean connected) {
		this.type = type;
		this.connected = connected;
	}

	/** There is a network and it is connected. */
	final boolean isAvailable() {
		// Example: type -1 with connected false, as a null NetworkInfo gives, is unavailable; a
		// known type that is not connected is unavailable too.
		return type != -1 && connected;
	}

	final boolean isConnected() {
		return connected;
	}

	/** The same network type in the same connected state. */
	final boolean sameAs(NetworkState other) {
		return other != null && other.type == type && other.connected == connected;
	}

	/** Takes over the other state; null means the network is gone. */
	final void update(NetworkState other) {
		if (other == null) set(-1, false);
		else set(other.type, other.connected);
	}
}
