/*
 * Shows the new-features screen from the newfeatures layout, with its title bar set up through
 * GameURL.SetTopTitleAndBackName.
 */
package com.lanmevel.sunmobile.myself;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.util.GameURL;

/**
 * @function 新功能介绍
 */
public class NewFeatures extends FragmentActivity implements HandMessageFunction.MyFunctionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newfeatures);

        // Sets up the title bar from the newfeatures_relat container, passing both its id and its
        // name.
        GameURL.SetTopTitleAndBackName(this, R.id.newfeatures_relat, "newfeatures_relat");
    }

    @Override
    public void SetBackNameAndTitle(RelativeLayout back) {
        // The back control closes this screen.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * No checked-button behaviour is needed here.
     */
    @Override
    public void BtnOncheckListener(RelativeLayout wushujurelat, ImageView drawable, TextView tv_fuzu) {

    }

}
