/*
 * Holds the account fields of a login result: userId and userName have getters and setters, while
 * session, gameSignature and signatureString have setters only.
 */
package cn.draritro.gamesdk.channel.entry;

/**
 * 探金（jolo）登录返回的帐号信息
 */
public class JoloUserInfo {
    private String userId;
    private String userName;
    private String session;
    private String gameSignature;
    private String signatureString;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setGameSignature(String gameSignature) {
        this.gameSignature = gameSignature;
    }

    public void setSignatureString(String signatureString) {
        this.signatureString = signatureString;
    }
}
