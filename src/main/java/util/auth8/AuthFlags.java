package util.auth8;

public class AuthFlags {
}
