// Stand-in for android.support.v7.app.AppCompatActivity: the real androidx AppCompatActivity.
package android.support.v7.app;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
