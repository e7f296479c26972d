package codeinput;

/**
 * Told of every change to a verification code field, and when all its digits are in.
 */
public interface OnVerificationCodeChangedListener {

    void onCodeChanged(CharSequence s, int start, int before, int count);

    void onInputCompleted(CharSequence s);
}
