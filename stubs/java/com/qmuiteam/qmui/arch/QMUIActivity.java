// Stand-in for QMUI's arch module (not served): the activity base the screens extend.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {
}
