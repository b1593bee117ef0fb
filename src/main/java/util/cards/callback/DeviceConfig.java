package util.cards.callback;

/** Callback of a TPC server call that answers a string. */
public class DeviceConfig {
}
