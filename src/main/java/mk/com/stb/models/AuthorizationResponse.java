package mk.com.stb.models;

/**
 * Holds the JWT that D1 login takes, exactly as the server sent it.
 */
public class AuthorizationResponse {

    private String jwt;

    public String getJwt() {
        return jwt;
    }

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }
}
