/*
 * One request class covers four account steps: registering, resetting the password, sending a PIN
 * and the second registration page. The step is chosen by the first constructor argument, which
 * picks the endpoint in GetApiPath and the extra keys in GetParameters. The second argument
 * matters only for the PIN step, where it chooses regist or forgetpwd. mail, password and
 * checkCode are sent for every step.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.UserRegisterOrFindPswResponse;

import java.util.HashMap;
import java.util.Map;

public class UserRegisterOrFindPswRequest implements HttpApiRequest<UserRegisterOrFindPswResponse> {

    public static final int FLAG_REGISTER = 0;//ユーザー登録する
    public static final int FLAG_FIND_PASSWORD = 1;//パスワード再設定
    public static final int FLAG_SEND_PIN = 2; //PINコードを送る
    public static final int FLAG_REGISTER_NEXT_PAGE = 3; //登録の次のページ
    private int iflag = -1; //默认为-1 需要外部赋值
    private int iWhenSendPinFlag = -1; //默认为-1 需要外部赋值
    /**
     * Both flags are fixed here and have no setters, so the -1 initial values are always replaced
     * by the caller's arguments.
     */
    public UserRegisterOrFindPswRequest(int Flag, int flagSendPin){
        iflag = Flag;
        iWhenSendPinFlag = flagSendPin;
    }

    private final String TAG = UserRegisterOrFindPswRequest.class.getName();

    private String loginType;//ログインタイプ値は1
    private String mMail;//メールアドレス
    private String mPassword;//パスワード

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getMailMagazineAllow() {
        return mailMagazineAllow;
    }

    public void setMailMagazineAllow(String mailMagazineAllow) {
        this.mailMagazineAllow = mailMagazineAllow;
    }

    @Override
    public String GetApiPath() {
        // Find-password and the second registration page share one endpoint and differ only in the
        // registOrForgetpwd value GetParameters adds. Any iflag outside 0 to 3 returns a null
        // path.
        switch (iflag){
            case FLAG_REGISTER:
                //ユーザー登録する
                return "api/user/registerUser.do";
            case FLAG_FIND_PASSWORD:
                //パスワード再設定
                return "api/user/registerOrForgetPwd.do";
            case FLAG_REGISTER_NEXT_PAGE:
                return "api/user/registerOrForgetPwd.do";
            case FLAG_SEND_PIN: //发送PIN码
                return "api/user/sendVertificationCode.do";
            default:
                return null;
        }
    }

    public String getMail() {
        return mMail;
    }

    public void setMail(String mMail) {
        this.mMail = mMail;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode; //这里是PIN码
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String mGender) {
        this.mGender = mGender;
    }

    public String getmAge() {
        return mAge;
    }

    public void setmAge(String mAge) {
        this.mAge = mAge;
    }

    private String checkCode; //實際上是PIN
    private String mGender;
    private String mAge;
    private String mailMagazineAllow;

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> params = new HashMap<String, String>();
        // These three keys are put in for every flag, as null when unset. For example, a PIN
        // request still carries a password key.
        params.put("mail", mMail);
        params.put("password", mPassword);
        params.put("checkCode", checkCode);
        switch (iflag) {
            //そのフラグによって必要なパラメターが変わる
            case FLAG_REGISTER: // 用户注册
                params.put("age", mAge);
                params.put("sex", mGender);
                params.put("mailMagazineAllow", mailMagazineAllow);
                // loginType is always sent as the literal "1", and the loginType field is not read
                // here.
                params.put("loginType", "1");
                break;
            case FLAG_FIND_PASSWORD: // 找回密码
                params.put("registOrForgetpwd", "forgetpwd");
                break;
            case FLAG_SEND_PIN: // 发PIN码 根据传进来的flag判断发送密码服务器用途
                // Only 0 selects regist, and any other value, including -1, selects forgetpwd. For
                // example, new UserRegisterOrFindPswRequest(FLAG_SEND_PIN, 0) goes to
                // api/user/sendVertificationCode.do with registOrForgetpwd=regist.
                if(iWhenSendPinFlag == 0){  //注册时
                    params.put("registOrForgetpwd", "regist");
                }else{// 找回密码时
                    params.put("registOrForgetpwd", "forgetpwd");
                }
                break;
            case FLAG_REGISTER_NEXT_PAGE:
                params.put("registOrForgetpwd", "regist");
                break;
            // An unknown flag adds no extra keys, which matches GetApiPath returning null for the
            // same flag.
            default:
                break;
        }

        return params;
    }

    @Override
    public Class<UserRegisterOrFindPswResponse> getResponseClass() {
        return UserRegisterOrFindPswResponse.class;
    }
}
