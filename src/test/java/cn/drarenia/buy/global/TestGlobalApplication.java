package cn.drarenia.buy.global;

/**
 * The app's own Application under Robolectric (which picks a "Test" class beside it), except that Robolectric's
 * tear-down call of onTerminate, which a device never makes, does not end the test JVM through exit().
 */
public class TestGlobalApplication extends GlobalApplication {
    @Override
    public void onTerminate() {
    }
}
