/*
 * Shows the name, end date and description of one item, loaded from the INTO_URL extra, and offers
 * a button that opens ExaminationIndexActivity. onCreate reads the extras and starts a Comm load
 * with the key "INTO_URL". When the load finishes, onFinish parses the response's "exam" object
 * into a Details entity and fills the views. When the exam screen returns result code 50, this
 * screen passes that result on to its caller and closes.
 */
package com.lanmevel.sunmobile.practice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.Details;
import com.lanmevel.sunmobile.util.GameURL;

import org.json.JSONObject;

/**
 * 详情
 */
public class DetailsActivity extends FragmentActivity implements Comm.OnDownloadListener, View.OnClickListener,
        HandMessageFunction.MyFunctionListener {
    String url, INTO_URL;

    TextView survey_detail_jjcontent;
    TextView details_date, details_into;
    TextView details_ll;
    Integer actAttId, position;
    Details details;

    JSONObject js;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.details_index);
        APP.Add(this);
        findById();
        GameURL.SetTopTitleAndBackName(this, R.id.suv_detail_backrl, "initgraltop");
        intent = getIntent();
        // getInt returns 0 when the key is absent; launching this screen without any extras makes
        // getExtras return null and throws here.
        actAttId = intent.getExtras().getInt("actAttId");
        position = intent.getExtras().getInt("position");
        INTO_URL = intent.getStringExtra("INTO_URL");
        url = intent.getStringExtra("CHECK_CONN");

        Comm c = new Comm(this);
        c.setOnDownloadListener(this);
        // The key "INTO_URL" must match the string that onFinish checks, or the response is never
        // parsed.
        c.load("INTO_URL", INTO_URL, "", "true", true);
    }

    private void findById() {

        details_date = (TextView) findViewById(R.id.details_date);
        details_ll = (TextView) findViewById(R.id.details_ll);
        details_into = (TextView) findViewById(R.id.details_into);
        details_into.setOnClickListener(this);
        survey_detail_jjcontent = (TextView) findViewById(R.id.survey_detail_jjcontent);

    }

    private void initView() {
        details_ll.setText(details.getName());
        // An end date of "--" is shown as "不限" instead of a date.
        if (details.getEnddate().equals("--")) {
            details_date.setText("不限");
        } else {
            details_date.setText(details.getEnddate().toString());
        }
        survey_detail_jjcontent.setText(details.getDescription());

        // The label depends on the actAttId from the launching intent, not the one just parsed: a
        // positive value gives "查看问卷", while zero or a negative value gives "填写问卷".
        if (actAttId > 0) {
            details_into.setText("查看问卷");
        } else {
            details_into.setText("填写问卷");
        }
    }

    @Override
    public void onFinish(String where) {


        // Any missing field or malformed JSON throws and is caught below, which leaves the views
        // unfilled.
        try {
            if (where.equals("INTO_URL")) {
                String json = Comm.getJSONObject(where, this);

                js = new JSONObject(json);
                // getString returns the "exam" value as text, and it is parsed again; this works
                // whether the server sends a nested object or a JSON string.
                String exam = js.getString("exam");

                JSONObject exa = new JSONObject(exam);

                details = new Details();

                details.setActAttId(exa.getInt("actAttId"));
                details.setAllowEnter(exa.getInt("allowEnter"));
                details.setEnddate(exa.getString("enddate"));
                details.setTestId(exa.getInt("testId"));
                details.setDescription(exa.getString("description"));
                details.setName(exa.getString("name"));
            }
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onProgress(int id, int percent) {

    }

    @Override
    public void onError(String id, int errorCode) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 50 from the exam screen is passed on with the same data intent, and the screen
        // closes so the caller receives the result directly.
        if (50 == resultCode) {
            String codeDesc = data.getExtras().getString("codeDesc");
            int positions = data.getExtras().getInt("position");
            Intent datas = new Intent();
            datas.putExtra("codeDesc", codeDesc);
            datas.putExtra("position", positions);
            setResult(50, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_into:
                // Passes on the CHECK_CONN url and the actAttId and position received at launch,
                // with request code 0.
                Intent intent = new Intent(DetailsActivity.this, ExaminationIndexActivity.class);
                intent.putExtra("CHECK_CONN", url);
                intent.putExtra("actAttId", actAttId);
                intent.putExtra("position", position);
                GameURL.BackName = "详情页面";
                GameURL.Title = "试题";
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onCancel(String id) {

    }

    @Override
    public void onReadCache(String id, String json) {

    }

    @Override
    public void SetBackNameAndTitle(RelativeLayout back) {
        // Tapping the header's back area simply closes this screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailsActivity.this.finish();
            }
        });

    }

    @Override
    public void BtnOncheckListener(RelativeLayout wushujurelat,
                                   ImageView drawable, TextView tv_fuzu) {

    }
}
