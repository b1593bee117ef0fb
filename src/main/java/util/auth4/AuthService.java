package util.auth4;

/** Computes the auth token a request carries for its payload. */
public interface AuthService {

    byte[] compute(byte[] payload);
}
