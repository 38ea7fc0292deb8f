/*
 * Loads a member's profile from the Api by phone number and stores part of it in preferences and
 * part as a local Member record. It then hands the result to the view through a Handler bound to
 * the looper of the thread that built the presenter. Message code 0 means the load succeeded: the
 * stored member is read back, its company id is checked against preferences, and the user is
 * either shown the profile or logged out. Code 5 carries an error string to display. loadMember
 * starts the flow, and findMember reads whichever record is saved under the stored memberID.
 */
package com.taltanix.daijia.consumer.client29.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.data.Member;
import com.taltanix.daijia.consumer.client29.viewInterface.PersonalCenterViewInterface;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterPresenter extends BasePresenter {
    private PersonalCenterViewInterface view;
    private Context context;
    Handler handler;
    SharedPreferences preferences;

    public PersonalCenterPresenter(PersonalCenterViewInterface view, Context context) {
        this.context = context;
        this.view = view;
        preferences = getMyPreferences(context);
        // Api callbacks only post messages, so every view call here runs on this Handler's looper
        // thread; the callback returns false on every path.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        view.hideLoading(context);
                        Member member = findMember();
                        // The default is -1, so with no stored company id any loaded member
                        // (unless its own id is -1) fails the check: stored 7 against member 9
                        // shows re_login, logs out and skips showBasic.
                        long mMemberCompanyId = preferences.getLong("memberCompanyId",-1L);
                        if (member != null && mMemberCompanyId!=member.memberCompanyId) {
                            view.showMessage(context, context.getResources().getString(R.string.re_login));
                            view.logout();
                            return false;
                        }
                        view.showBasic(member);

                        break;
                    case 5:
                        view.hideLoading(context);
                        String error_msg = (String) message.obj;
                        // The server code "no_vip" is swapped for the localized no_user text and
                        // ends the session; any other text is shown unchanged.
                        if(error_msg.equals("no_vip")){
                            view.showMessage(context, context.getResources().getString(R.string.no_user));
                            view.logout();
                        }else {
                            view.showMessage(context, error_msg);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public void loadMember(String phone) {
        view.showLoading(context);
        Api.getInstance().loadMemberInfo(phone, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                Gson gson = new Gson();
                try {
                    JSONObject jb1 = new JSONObject(data);
                    // optInt and optBoolean fall back to 0 and false, so a missing field
                    // overwrites the stored value with that default.
                    int limitAmounts = jb1.optInt("limitAmounts");
                    boolean memberInBlackList = jb1.optBoolean("memberInBlackList");
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putInt("limitAmounts", limitAmounts);
                    edit.putBoolean("memberInBlackList", memberInBlackList);
                    edit.apply();
                    // Gson parses the same payload into a Member; the record under the stored
                    // memberID (0 if none) is deleted before saving so the old copy is removed.
                    Member member = gson.fromJson(data, Member.class);
                    if (member != null) {
                        Member.deleteByID(getMyPreferences(context).getLong("memberID", 0));
                        member.save();
                    }
                    // Posted only after parsing succeeds; on a JSONException no message is sent
                    // and the handler does not run.
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    message.sendToTarget();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void doError(String msg) {
                Message message = handler.obtainMessage();
                message.obj = msg;
                message.what = 5;
                message.sendToTarget();
            }

            @Override
            public void connErr() {
                Message message = handler.obtainMessage();
                // A connection failure reuses code 5 with the localized conn_error text, so it
                // takes the plain-message branch.
                message.obj = context.getResources().getString(R.string.conn_error);
                message.what = 5;
                message.sendToTarget();
            }
        });
    }

    public Member findMember() {
        long memberId = preferences.getLong("memberID", 0);
        // May return null, which case 0 lets past the company check and passes to showBasic.
        Member member = Member.findOne(memberId);
        return member;
    }
}
