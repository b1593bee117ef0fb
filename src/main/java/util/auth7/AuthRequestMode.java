/*
 * Six storage session modes; the no-argument AuthSession uses DEFAULT.
 */
package util.auth7;

public enum AuthRequestMode {
    AUTH, DEFAULT, KEY, READ, TEXT, WRITE;
}
