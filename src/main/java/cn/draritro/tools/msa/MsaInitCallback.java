package cn.draritro.tools.msa;

/**
 * Receives the outcome of identifier init: a success message, or an error code with a message.
 */
public interface MsaInitCallback {
    void success(String msg);

    void error(int errCode, String msg);
}
