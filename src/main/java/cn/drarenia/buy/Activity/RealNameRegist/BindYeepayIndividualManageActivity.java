package cn.drarenia.buy.Activity.RealNameRegist;

/**
 * Opens a YB (易宝) management account for an individual business: BindYeePayPersonManageActivity
 * submitting authType INDIVIDUAL.
 */
public class BindYeepayIndividualManageActivity extends BindYeePayPersonManageActivity {

    @Override
    protected String title() {
        return "开通易宝个体工商户账户";
    }

    @Override
    protected String authType() {
        return "INDIVIDUAL";
    }
}
