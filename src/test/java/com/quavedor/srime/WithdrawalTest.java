/*
 * Checks the withdrawal screen. It lists the user's bank requests and lets PayPal through at 5000
 * points. A reused row keeps the request it was bound to, and a bank request runs to the success
 * screen.
 */
package com.quavedor.srime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class WithdrawalTest extends ScreenTestBase {

    @Test
    public void listsOnlyTheUsersRequests() {
        String uid = signIn();
        seed("WithdrawalRequest/BankWithdrawal", "r1/uid", uid, "r1/amount", "500", "r1/date", "01-May-2026",
                "r1/status", "Paid", "r2/uid", "other", "r2/amount", "900", "r2/date", "02-May-2026", "r2/status", "Pending");
        WithdrawalActivit withdrawal = open(WithdrawalActivit.class);
        List<View> rows = rows(withdrawal, R.id.withdrawal_req_list);
        assertEquals(1, rows.size());
        assertEquals("Paid", text(rows.get(0), R.id.withdral_status));
        assertEquals("01-May-2026", text(rows.get(0), R.id.withdraw_start));
        assertEquals("Rs: 500", text(rows.get(0), R.id.withd_amount));
        withdrawal.onBackPressed();
        started(withdrawal, earnActivit.class);
    }

    @Test
    public void paypalNeeds5000Points() {
        String uid = signIn();
        seed("Users/" + uid + "/EarnPoint", "earnpoint", 4999);
        WithdrawalActivit withdrawal = open(WithdrawalActivit.class);
        click(withdrawal, R.id.paypal);
        assertEquals("Sorry,You haven't enough money.", ShadowToast.getTextOfLatestToast());
        // 4999 points shows the toast and starts nothing.
        nothingStarted(withdrawal);
        seed("Users/" + uid + "/EarnPoint", "earnpoint", 5000);
        // Raising the points to 5000 starts nothing by itself: the check runs on the click, and
        // 5000 passes.
        nothingStarted(withdrawal);
        click(withdrawal, R.id.paypal);
        started(withdrawal, PaypalActivity.class);
    }

    @Test
    public void reusedRowShowsItsNewRequestsAmount() {
        String uid = signIn();
        seed("WithdrawalRequest/BankWithdrawal", "r1/uid", uid, "r1/amount", "500", "r1/status", "Paid",
                "r2/uid", uid, "r2/amount", "700", "r2/status", "Pending");
        WithdrawalActivit withdrawal = open(WithdrawalActivit.class);
        View row = rows(withdrawal, R.id.withdrawal_req_list).get(0);
        // The top row shows r2.
        assertEquals("Pending", text(row, R.id.withdral_status));
        // Position 0 binds r1 to that holder, so later changes to r2, such as its amount becoming
        // 800, must not reach the row.
        rebind(withdrawal, R.id.withdrawal_req_list, row, 0);
        seed("WithdrawalRequest/BankWithdrawal/r2", "amount", "800");
        assertEquals("Paid", text(row, R.id.withdral_status));
        assertEquals("Rs: 500", text(row, R.id.withd_amount));
    }

    @Test
    public void bankRequestIsSavedThenDone() {
        String uid = signIn();
        WithdrawalActivit withdrawal = open(WithdrawalActivit.class);
        click(withdrawal, R.id.bank_withdrawwww);
        BankWithdrawalAmountActivity bank = open(BankWithdrawalAmountActivity.class,
                started(withdrawal, BankWithdrawalAmountActivity.class));
        type(bank, R.id.bank_amount, "300");
        click(bank, R.id.bank_submit);
        started(bank, WithdrawSuccessActivity.class);
        Map<String, Object> requests = node("WithdrawalRequest/BankWithdrawal");
        assertEquals(1, requests.size());
        // Exactly one request is stored, with the amount kept as the typed string and status
        // "Pending".
        assertEquals(Map.of("uid", uid, "amount", "300", "date", today(), "status", "Pending"), requests.values().iterator().next());
        // The withdrawal screen, still open, lists the new request.
        assertEquals(1, rows(withdrawal, R.id.withdrawal_req_list).size());

        WithdrawSuccessActivity success = open(WithdrawSuccessActivity.class);
        click(success, R.id.don);
        started(success, earnActivit.class);
        success.onBackPressed();
        // Back on the success screen does not finish it.
        assertFalse(success.isFinishing());
    }
}
