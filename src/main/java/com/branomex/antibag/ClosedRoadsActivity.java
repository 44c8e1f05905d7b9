package com.branomex.antibag;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder so that IWBFragment, which opens this screen, compiles; issue 12 writes the screen.
 */
public class ClosedRoadsActivity extends AppCompatActivity {
}
