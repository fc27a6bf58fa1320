package pk.calnevik.ui;

import android.support.v7.app.AppCompatActivity;

/** The dashboard that Up leads to; its contents are not part of this project. */
public class DashBoradActivity extends AppCompatActivity {
}
