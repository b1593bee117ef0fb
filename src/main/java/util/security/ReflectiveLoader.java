package util.security;

import util.bytes2.BytesSink;

/** Sink used while no other one is set: it takes the bytes and keeps nothing. */
public final class ReflectiveLoader implements BytesSink {
    @Override
    public void consume(byte[] handoff) {
    }
}
