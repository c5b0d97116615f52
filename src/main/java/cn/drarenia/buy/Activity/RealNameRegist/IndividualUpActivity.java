package cn.drarenia.buy.Activity.RealNameRegist;

/**
 * Upgrade of a person's real-name auth to an individual business ("comepage" = "upgrade"): the
 * IndividualActivity form, resumed where the server's progress stands.
 */
public class IndividualUpActivity extends IndividualActivity {
}
