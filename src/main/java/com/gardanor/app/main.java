/*
 * Runs the common BaseActivity setup, then immediately starts Home; it sets no layout and does not
 * finish itself.
 */
package com.gardanor.app;

import android.content.Intent;
import android.os.Bundle;

import com.gardanor.app.common.BaseActivity;

public class main extends BaseActivity
{
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        Intent iHome = new Intent(this, Home.class);
		startActivity(iHome); 

    }
}
