/*
 * Subscribes ActionSubscriber to two Observables that fail, one with IllegalStateException and one
 * with APIStatusErrorException. Of the error reports MobclickAgent gains, only the first must
 * appear, read back as the exception's toString.
 */
package com.renbetec.statistics;

import static org.junit.Assert.assertEquals;

import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.network.rx.ActionSubscriber;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

    @Test
    public void streamErrorsReachTheAnalyticsErrorReportsExceptApiFailures() {
        // Counting first means error reports recorded earlier in the process are ignored.
        int before = errorReports().size();
        // The onNext action is empty. Observable.error fails as soon as it is subscribed, so any
        // report exists by the next line.
        Observable.<String>error(new IllegalStateException("boom")).subscribe(ActionSubscriber.create(data -> {
        }));
        Observable.<String>error(new APIStatusErrorException("insufficient-balance", "Not enough")).subscribe(ActionSubscriber.create(data -> {
        }));

        List<String> errors = errorReports().subList(before, errorReports().size());
        // Exactly one new error report, named by the exception's toString; the API failure adds
        // none.
        assertEquals("[java.lang.IllegalStateException: boom]", errors.toString());
    }

    private static List<String> errorReports() {
        List<String> errors = new ArrayList<>();
        for (MobclickAgent.Report report : MobclickAgent.getReports()) {
            // Only reports of kind "error" are kept; screen and event reports are skipped.
            if ("error".equals(report.kind)) {
                errors.add(report.name);
            }
        }
        return errors;
    }
}
