package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static standin.Backend.reply;

/**
 * The new JSON API's account and app-information methods (UserNew/*, System/*) on the store:
 * users (table "users": userAccount, phone, userPasswordMD5, nickName, userIcon), one-time codes
 * sent by SMS, suggestions, and the app's version, about and share texts (table "app").
 */
class AccountApi {

    static void register(final Backend b) {
        final Store s = b.store;
        b.json("UserNew/login", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                JSONObject user = s.find("users", "phone", p.get("phone"));
                if (user == null || !user.getString("userPasswordMD5").equals(p.get("userPasswordMD5"))) {
                    return reply(false, "账号或密码错误", null);
                }
                return reply(true, "登录成功", profile(user));
            }
        });
        b.json("UserNew/sendRegisterPhoneCode", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                if (s.find("users", "phone", p.get("phone")) != null) {
                    return reply(false, "该手机号已注册", null);
                }
                s.sendCode("register", p.get("phone"));
                return reply(true, "验证码已发送", null);
            }
        });
        b.json("UserNew/registerUserWithPhone", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                String phone = p.get("phone");
                if (!s.useCode("register", phone, p.get("code"))) {
                    return reply(false, "验证码错误", null);
                }
                JSONObject user = new JSONObject();
                user.put("userAccount", phone);
                user.put("phone", phone);
                user.put("userPasswordMD5", p.get("userPasswordMD5"));
                user.put("nickName", phone);
                user.put("userIcon", "");
                s.table("users").add(user);
                return reply(true, "注册成功", null);
            }
        });
        b.json("UserNew/sendRecoverCode", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                if (s.find("users", "phone", p.get("phone")) == null) {
                    return reply(false, "该手机号未注册", null);
                }
                s.sendCode("recover", p.get("phone"));
                return reply(true, "验证码已发送", null);
            }
        });
        b.json("UserNew/recoverAccount", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                JSONObject user = s.find("users", "phone", p.get("phone"));
                if (user == null || !s.useCode("recover", p.get("phone"), p.get("code"))) {
                    return reply(false, "验证码错误", null);
                }
                user.put("userPasswordMD5", p.get("newPasswordMD5"));
                return reply(true, "密码已重置", null);
            }
        });
        b.json("UserNew/modifyNickName", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                JSONObject user = s.find("users", "userAccount", p.get("userAccount"));
                if (user == null) {
                    return reply(false, "用户不存在", null);
                }
                user.put("nickName", p.get("nickName"));
                return reply(true, "修改成功", null);
            }
        });
        b.json("UserNew/modifyPassword", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                JSONObject user = s.find("users", "userAccount", p.get("userAccount"));
                if (user == null || !user.getString("userPasswordMD5").equals(p.get("oldPasswordMD5"))) {
                    return reply(false, "原密码错误", null);
                }
                user.put("userPasswordMD5", p.get("newPasswordMD5"));
                return reply(true, "修改成功", null);
            }
        });
        b.json("UserNew/uploadIcon", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                JSONObject user = s.find("users", "userAccount", p.get("userAccount"));
                if (user == null) {
                    return reply(false, "用户不存在", null);
                }
                user.put("userIcon", "data:image/jpeg;base64," + p.get("userIcon"));
                return reply(true, "上传成功", null);
            }
        });
        b.json("UserNew/sendValidPhoneCode", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                if (s.find("users", "userAccount", p.get("userAccount")) == null) {
                    return reply(false, "用户不存在", null);
                }
                if (s.find("users", "phone", p.get("phone")) != null) {
                    return reply(false, "该手机号已绑定", null);
                }
                s.sendCode("bind", p.get("phone"));
                return reply(true, "验证码已发送", null);
            }
        });
        b.json("UserNew/bindPhone", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                JSONObject user = s.find("users", "userAccount", p.get("userAccount"));
                if (user == null || !s.useCode("bind", p.get("phone"), p.get("code"))) {
                    return reply(false, "验证码错误", null);
                }
                user.put("phone", p.get("phone"));
                return reply(true, "绑定成功", null);
            }
        });
        b.json("UserNew/submitSuggestion", new Backend.Json() {
            public Map<String, Object> call(Map<String, String> p) {
                if (p.get("content") == null || p.get("content").trim().isEmpty()) {
                    return reply(false, "请填写意见内容", null);
                }
                s.table("suggestions").add(new JSONObject(new java.util.HashMap<String, Object>(p)));
                return reply(true, "提交成功", null);
            }
        });
        for (final String name : new String[] {"getAndroidLastestVerson", "getAboutUsContent", "getAndroidShareData"}) {
            b.json("System/" + name, new Backend.Json() {
                public Map<String, Object> call(Map<String, String> p) {
                    return reply(true, "", s.table("app").getJSONObject(0).get(name));
                }
            });
        }
    }

    /** A user as the app reads it: everything but the password. */
    private static JSONObject profile(JSONObject user) {
        JSONObject out = (JSONObject) user.clone();
        out.remove("userPasswordMD5");
        return out;
    }
}
