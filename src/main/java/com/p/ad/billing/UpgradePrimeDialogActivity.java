package com.p.ad.billing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.launcher.clicks.ClickDispatcher;

import billing.BillingService;

import com.welrovan.plauncher.R;

/**
 * The prime-upgrade dialog: its upgrade button asks the billing service to buy prime and closes
 * the dialog with RESULT_OK once that is paid; its close button closes it.
 */
public class UpgradePrimeDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_prime_dialog);
        findViewById(R.id.upgrade_prime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an OK result closes with RESULT_OK; any other leaves the dialog open and
                // shows a toast.
                if (BillingService.purchasePrime(UpgradePrimeDialogActivity.this).b() == BillingService.OK) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(UpgradePrimeDialogActivity.this, R.string.prime_not_paid, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Leaving without paying keeps the default result, RESULT_CANCELED.
        findViewById(R.id.close_prime).setOnClickListener(new ClickDispatcher(this, 2));
    }
}
