/*
 * Explains the need for location access and asks for fine and coarse location when its button is
 * pressed. Once access is granted it relaunches MainActivity and closes itself; otherwise it stays
 * on screen so the user can ask again.
 */
package com.team.illusion.gps2calories;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class ReqLocActivity extends AppCompatActivity {

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    public static final int  MY_PERMISSION_REQUEST_LOCATION = 0x3F9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_req_loc);

        Button GLAButton = (Button) findViewById(R.id.glabutton);

        GLAButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(ReqLocActivity.this, new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION }, MY_PERMISSION_REQUEST_LOCATION);
                }
            }
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case (MY_PERMISSION_REQUEST_LOCATION): {
                // Only the first result, for fine location, is checked; a denial or an empty
                // result leaves this screen open.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent MainIntent = new Intent(this, MainActivity.class);
                    startActivity(MainIntent);
                    finish();
                }
            }
        }
    }
}
