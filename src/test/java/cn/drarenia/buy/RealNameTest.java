/*
 * Walks the real-name verification and fund-account screens: a person verified by form or by
 * ID-card scan, a company, an individual business, and the opening of HF, YB and YST accounts.
 * Each test signs a phone in, builds the entry activity with Robolectric, and drives it with
 * clicks, typing and dialog taps. It checks both the toasts and the user's JSON kept by the
 * server. Card scans read the buy.ocr.card system property that holdUp sets; putTheCardAway clears
 * it after every test and before each scan round. ID numbers come from idCard, so their check
 * character is valid.
 */
package cn.drarenia.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.drarenia.buy.Activity.AccoutManagementActivity2;
import cn.drarenia.buy.Activity.HuifuBindBankFragment;
import cn.drarenia.buy.Activity.LoginActivity;
import cn.drarenia.buy.Activity.RealName_JoinActivity;
import cn.drarenia.buy.Activity.SavePwdFragment;
import cn.drarenia.buy.Activity.SettingFragment;
import cn.drarenia.buy.Activity.ShuangqianBankmanageFragment;
import cn.drarenia.buy.Activity.WebViewActivity;
import cn.drarenia.buy.Activity.RealNameRegist.BindHuifuIndividualManageActivity;
import cn.drarenia.buy.Activity.RealNameRegist.BindHuifuPersonManageActivity;
import cn.drarenia.buy.Activity.RealNameRegist.BindIdPersonManageActivity;
import cn.drarenia.buy.Activity.RealNameRegist.BindIndividualRealnamActivity;
import cn.drarenia.buy.Activity.RealNameRegist.BindYeePayPersonManageActivity;
import cn.drarenia.buy.Activity.RealNameRegist.BindYeepayIndividualManageActivity;
import cn.drarenia.buy.Activity.RealNameRegist.CheckPersonaFragment2;
import cn.drarenia.buy.Activity.RealNameRegist.CheckRealnamActivity;
import cn.drarenia.buy.Activity.RealNameRegist.CompanyFragment;
import cn.drarenia.buy.Activity.RealNameRegist.CompanyRegistActivity;
import cn.drarenia.buy.Activity.RealNameRegist.DoubleCheckFragment;
import cn.drarenia.buy.Activity.RealNameRegist.EasyPay_ZijinDateActivity;
import cn.drarenia.buy.Activity.RealNameRegist.IndividualActivity;
import cn.drarenia.buy.Activity.RealNameRegist.IndividualActivity2;
import cn.drarenia.buy.Activity.RealNameRegist.IndividualChooseActivity;
import cn.drarenia.buy.Activity.RealNameRegist.PersonaAcitvity;
import cn.drarenia.buy.Activity.RealNameRegist.PersonaAcitvity2;
import cn.drarenia.buy.Activity.RealNameRegist.PersonaFragment;
import cn.drarenia.buy.Activity.RealNameRegist.RealnameChooseActivity;
import cn.drarenia.buy.Activity.RealNameRegist.RealnameResultActivity;
import cn.drarenia.buy.Activity.RealNameRegist.RealnameResultActivity2;
import cn.drarenia.buy.Activity.RealNameRegist.RealnameSuccessActivity;
import cn.drarenia.buy.Activity.RealNameRegist.ZijinChooseActivity;
import cn.drarenia.buy.Activity.RealNameRegist.ZijinChoose_ChangeActivity;
import cn.drarenia.buy.Activity.RealNameRegist.ZijinChoose_OpenActivity;
import cn.drarenia.buy.Fragment.BindRealnamActivity;
import cn.drarenia.buy.global.GlobalApplication;

/** Real-name checks and fund-account opening. */
public class RealNameTest extends AppTest {

    /**
     * Verifies two people through the form. The fields are checked joined into one string, so a
     * single mismatch shows every value at once.
     */
    @Test
    public void personByNameTypeAndNumber() {
        String[][] people = {{"13700000001", "李四", idCard("11010119900307123")}, {"13700000002", "王五", idCard("44190019851212456")}};
        for (String[] p : people) {
            verifyByForm(p[0], p[1], p[2]);
            JsonObject u = user(p[0]);
            assertEquals(p[1] + " PASSED PERSON " + p[2], str(u, "name") + " " + str(u, "authStatus") + " " + str(u, "authType") + " " + str(u, "idCard"));
            // With user_type 1, the details screen must show the personal header and the ID-card
            // type.
            BindRealnamActivity details = Robolectric.buildActivity(BindRealnamActivity.class,
                    new Intent().putExtra("come", "home").putExtra("user_type", "1")).setup().get();
            waitUntil("the person's details", () -> texts(details.getWindow().getDecorView()).containsAll(List.of("个人认证信息", "身份证")));
        }
    }

    /**
     * Verifies two companies and then checks both company detail screens. Each row holds the
     * phone, company name, address and unified credit code.
     */
    @Test
    public void companyVerifiedAndItsDetailsShown() {
        String[][] companies = {{"13700000003", "东莞示例木业有限公司", "东莞市南城区示例路3号", "91441900MA4UABCD12"},
                {"13700000004", "广州样板家具有限公司", "广州市天河区样板街4号", "91440101MA5CXYZW34"}};
        for (String[] c : companies) {
            signIn(c[0]);
            RealnameChooseActivity choose = chooser();
            click(choose, R.id.ll_bank_item2);
            CompanyFragment form = next(choose, CompanyFragment.class);
            type(form, R.id.et_company_num, c[1]);
            type(form, R.id.et_company_xuke_id, c[2]);
            type(form, R.id.et_company_pass, c[3]);
            click(form, R.id.btn_company_login);
            // Submitting before an industry type is chosen only raises this toast.
            toastShown("请选择行业类型");
            pick(form, R.id.ll_company_type);
            click(form, R.id.btn_company_login);
            waitUntil("the company verified", () -> "COMPANY".equals(str(user(c[0]), "authType")));
            JsonObject company = user(c[0]).getAsJsonObject("company");
            // The picker's first entry is expected to be stored as trade type id 1.
            assertEquals(c[1] + c[3] + "1", str(company, "company_name") + str(company, "unified_credit_code") + str(company, "trade_type_id"));

            // With user_type 3, the details screens show the company's name, address and code.
            BindIndividualRealnamActivity details = Robolectric.buildActivity(BindIndividualRealnamActivity.class,
                    new Intent().putExtra("user_type", "3")).setup().get();
            waitUntil("the company details", () -> texts(details.getWindow().getDecorView()).containsAll(List.of(c[1], c[2], c[3])));
            BindRealnamActivity mine = Robolectric.buildActivity(BindRealnamActivity.class,
                    new Intent().putExtra("come", "home").putExtra("user_type", "3")).setup().get();
            waitUntil("the real-name details", () -> texts(mine.getWindow().getDecorView()).containsAll(List.of("企业认证信息", c[1], c[3])));
        }
    }

    /**
     * A user without real name is refused the account step. A verified user reaches the HF form,
     * which finishes by itself with the account reported open.
     */
    @Test
    public void fundAccountChosenFromTheJoinChecklist() {
        signIn("13900139000");
        RealName_JoinActivity join = Robolectric.buildActivity(RealName_JoinActivity.class).setup().get();
        click(join, R.id.view_account);
        toastShown("请先完成实名认证");

        signIn("13800138000");
        RealName_JoinActivity join2 = Robolectric.buildActivity(RealName_JoinActivity.class).setup().get();
        waitUntil("the checklist", () -> texts(join2.findViewById(R.id.view_realname)).contains("已认证"));
        click(join2, R.id.view_account);
        // The started intent is checked first and then used to build the next screen, so that
        // screen receives its extras.
        Intent open = shadowOf(join2).getNextStartedActivity();
        assertEquals(ZijinChoose_OpenActivity.class.getName(), open.getComponent().getClassName());
        ZijinChoose_OpenActivity hf = Robolectric.buildActivity(ZijinChoose_OpenActivity.class, open).setup().get();
        click(hf, R.id.tv_kaitong_huifu);
        BindHuifuPersonManageActivity hfForm = waitForNext(hf, BindHuifuPersonManageActivity.class);
        // The HF form is told which account kind to open through bank_type.
        assertEquals("SELF_COMPANY", hfForm.getIntent().getStringExtra("bank_type"));
        waitUntil("the HF account reported open", hfForm::isFinishing);
        toastShown("管理账户已开通");
    }

    /**
     * Opens an enterprise account in two steps, company details and then bank details, and
     * confirms it with an SMS code. The first company also goes back from the phone step to the
     * bank step and on again.
     */
    @Test
    public void enterpriseAccountInTwoStepsThenThePhoneBound() {
        String[][] companies = {{"13700000005", "东莞示例林业有限公司", "91441900MA4UQWER56", "赵六", idCard("44190019800101123"), "6222020200005550001"},
                {"13700000006", "北京样板木材有限公司", "91110105MA0BASDF78", "孙七", idCard("11010519750505321"), "6217000010006660002"}};
        for (String[] c : companies) {
            signIn(c[0]);
            ZijinChooseActivity choose = Robolectric.buildActivity(ZijinChooseActivity.class).setup().get();
            click(choose, R.id.ll_bank_item2);
            CheckRealnamActivity first = next(choose, CheckRealnamActivity.class);
            waitUntil("the saved application", () -> !loadingShown(first)); // its answer reloads the type list the picker maps
            click(first, R.id.btn_company_login);
            toastShown("请输入企业名称");
            type(first, R.id.et_company_num, c[1]);
            // The address is the same for both companies; only the rows' values are checked later.
            type(first, R.id.et_company_xuke_id, "示例地址1号");
            type(first, R.id.et_company_pass, c[2]);
            type(first, R.id.et_company_lianx_name, c[3]);
            pick(first, R.id.ll_new_id);
            type(first, R.id.et_company_faren_id, c[4]);
            // The contact phone is the login phone, and the YST wallet must record it as its
            // mobile.
            type(first, R.id.et_company_name, c[0]);
            click(first, R.id.btn_company_login);
            // Polled, because the bank step starts only after the server answers.
            waitUntil("the bank step", () -> shadowOf(first).peekNextStartedActivity() != null);
            // The controller is kept so the bank step can be paused and resumed after coming back
            // to it.
            ActivityController<CompanyRegistActivity> bank = Robolectric.buildActivity(CompanyRegistActivity.class, shadowOf(first).getNextStartedActivity()).setup();
            CompanyRegistActivity second = bank.get();
            waitUntil("the bank list", () -> !loadingShown(second)); // a tap before it reloads the list the picker maps
            pick(second, R.id.ll_new_bank);
            click(second, R.id.ll_adress_bank);
            waitUntil("the region picker", () -> {
                // The region picker is told apart from the wheel pickers by having no R.id.picker.
                // The tap happens inside the wait, so it is retried until it lands.
                Dialog d = shownDialog(x -> ownedBy(x, second) && x.findViewById(R.id.picker) == null && texts(x.getWindow().getDecorView()).contains("确定"));
                return d != null && tap(d, "确定");
            });
            pick(second, R.id.ll_name_bank);
            type(second, R.id.et_company_bank_id, c[5]);
            click(second, R.id.btn_company_login);
            DoubleCheckFragment phone = waitForNext(second, DoubleCheckFragment.class);
            if (c == companies[0]) { // back to the bank step, which still holds what was typed, and on again
                click(phone, R.id.iv_head_back);
                // Pause and resume stand for returning to the bank step; the typed card number
                // must survive this.
                bank.pause().resume();
                assertEquals(c[5], ((TextView) second.findViewById(R.id.et_company_bank_id)).getText().toString());
                click(second, R.id.btn_company_login);
                phone = waitForNext(second, DoubleCheckFragment.class);
            }
            // The code is read before asking for a new one, so the wait can see that a different
            // code was issued.
            String loginCode = server.lastSmsCode(c[0]);
            click(phone, R.id.btn_regist_short_msg);
            waitUntil("the SMS code", () -> !loginCode.equals(server.lastSmsCode(c[0])));
            toastShown("请注意查收短信");
            click(phone, R.id.btn_regist);
            toastShown("请输入验证码");
            // The freshly issued code is typed in; before that, submitting only prompts for a
            // code.
            type(phone, R.id.et_regest_shortmsg, server.lastSmsCode(c[0]));
            click(phone, R.id.btn_regist);
            RealnameResultActivity2 done = waitForNext(phone, RealnameResultActivity2.class);
            toastShown("验证成功");
            JsonObject u = user(c[0]);
            assertEquals(c[1] + c[3], str(u.getAsJsonObject("company"), "company_name") + str(u.getAsJsonObject("company"), "legal_person"));
            // The YST wallet must read open = 1 with the company's phone, so the expected value is
            // "1" followed by the phone.
            assertEquals("1" + c[0], str(u.getAsJsonObject("wallets").getAsJsonObject("YST"), "open") + str(u.getAsJsonObject("wallets").getAsJsonObject("YST"), "mobile"));
            assertTrue(u.getAsJsonArray("cards").toString().contains(c[5]));
            // Opening ends on the web page for setting the YST payment password.
            WebViewActivity web = waitForNext(done, WebViewActivity.class);
            assertEquals("YSTSETPAYPWD", web.getIntent().getStringExtra("comefrom"));
        }
    }

    /**
     * Verifies two people, then opens their personal fund account through the form. The form must
     * close once the phone step starts, and the YST wallet must be recorded as open.
     */
    @Test
    public void personalFundAccountOpened() {
        String[][] people = {{"13700000007", "周八", idCard("44190019920202567")}, {"13700000008", "吴九", idCard("11010819880808789")}};
        for (String[] p : people) {
            verifyByForm(p[0], p[1], p[2]);
            ZijinChooseActivity choose = Robolectric.buildActivity(ZijinChooseActivity.class).setup().get();
            click(choose, R.id.ll_bank_item);
            CheckPersonaFragment2 form = next(choose, CheckPersonaFragment2.class);
            type(form, R.id.et_person_user, p[1]);
            type(form, R.id.et_person_pass, p[2]);
            click(form, R.id.btn_person_login);
            toastShown("请先选择证件类型");
            // Choosing the first ID type must keep the no-ID section hidden.
            pick(form, R.id.rv_choose1);
            assertEquals(View.GONE, form.findViewById(R.id.ll_noId).getVisibility());
            click(form, R.id.btn_person_login);
            waitForNext(form, DoubleCheckFragment.class);
            assertTrue(form.isFinishing());
            assertEquals("1", str(user(p[0]).getAsJsonObject("wallets").getAsJsonObject("YST"), "open"));
        }
    }

    /**
     * Opens the account details of a user who already has an HF account. It checks the masked
     * values shown and the intents started by the password and bank-card rows.
     */
    @Test
    public void hfAccountDetailsLeadToPasswordAndCard() {
        signIn("13800138000");
        EasyPay_ZijinDateActivity manage = Robolectric.buildActivity(EasyPay_ZijinDateActivity.class).setup().get();
        waitUntil("the account details", () -> texts(manage.getWindow().getDecorView()).containsAll(List.of("张三", "110101****8515", "138****8000")));
        click(manage, R.id.chang_yst_psd);
        // The password row asks the next screen for a reset through set_type.
        assertEquals("RESET", shadowOf(manage).getNextStartedActivity().getStringExtra("set_type"));
        click(manage, R.id.chang_yst_bankcard);
        Intent cards = shadowOf(manage).getNextStartedActivity();
        assertEquals(ShuangqianBankmanageFragment.class.getName(), cards.getComponent().getClassName());
        // The card row passes the card number to the bank-card screen.
        assertEquals("6217000010001234567", cards.getStringExtra("cardNo"));
    }

    /**
     * Starts the ID scan with the camera denied, for both card sides. Each tap must show the
     * camera notice. The grant is then delivered directly to onRequestPermissionsResult, and the
     * looper is idled so the screen handles it.
     */
    @Test
    public void idScanAsksForTheCameraAndEndsThere() {
        signIn("13900139000");
        RealnameChooseActivity choose = chooser();
        click(choose, R.id.ll_bank_item);
        PersonaAcitvity scan = next(choose, PersonaAcitvity.class);
        for (int side : new int[]{R.id.rl_id_before, R.id.rl_id_after}) {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
            click(scan, side);
            waitUntil("the camera notice", () -> latestDialog() != null && latestDialog().isShowing());
            dialogWith("需要获取使用相机拍照的权限，以便继续操作");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            scan.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
            shadowOf(Looper.getMainLooper()).idle();
        }
        click(scan, R.id.btn_person_login);
        // Nothing was uploaded, so submitting asks for the portrait side again and the user stays
        // unverified.
        toastShown("请重新上传身份证人像面");
        assertFalse("PASSED".equals(str(user("13900139000"), "authStatus")));
        // tv_chang leads back to the verification choice.
        click(scan, R.id.tv_chang);
        next(scan, RealnameChooseActivity.class);
    }

    /**
     * Verifies two people by scanning their card. Each row holds the phone, name, ID, address, the
     * validity range as printed, and the start and end dates as stored. The second card's
     * open-ended range must be stored with the far end date given in its row.
     */
    @Test
    public void personVerifiedByScanningTheirCard() throws Exception {
        String[][] cards = {{"13700000017", "郑一", idCard("44190019860315246"), "广东省东莞市示例路17号", "2016.03.01-2036.03.01", "2016-03-01 2036-03-01"},
                {"13700000018", "冯二", idCard("11010219950912135"), "北京市西城区样板胡同18号", "2019.05.20-长期", "2019-05-20 2999-12-31"}};
        for (String[] c : cards) {
            signIn(c[0]);
            RealnameChooseActivity choose = chooser();
            click(choose, R.id.ll_bank_item);
            PersonaAcitvity scan = next(choose, PersonaAcitvity.class);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            // Clears the property left by the previous round, so the first tap finds no card.
            putTheCardAway(); // the last round's card
            click(scan, R.id.rl_id_before); // no card held up: the scan is cancelled
            // A cancelled scan must not leave the loading dialog on screen.
            assertFalse("the loading dialog stays after a cancelled scan", loadingShown(scan));
            holdUp(c[1], c[2], c[3], c[4]);
            for (int side : new int[]{R.id.rl_id_before, R.id.rl_id_after}) {
                click(scan, side);
                // Each side counts as uploaded once the latest dialog, the loading one, is hidden.
                waitUntil("the side uploaded", () -> !latestDialog().isShowing());
            }
            click(scan, R.id.btn_person_login);
            // ll_part2 appears once the verification has been sent.
            waitUntil("the verification sent", () -> scan.findViewById(R.id.ll_part2).getVisibility() == View.VISIBLE);
            JsonObject u = user(c[0]);
            assertEquals("PASSED " + c[1] + " " + c[2] + " " + c[5], str(u, "authStatus") + " " + str(u, "name") + " " + str(u, "idCard") + " " + str(u, "idStart") + " " + str(u, "idEnd"));
            // Both card images must be stored on the server under the URLs saved for the user.
            assertTrue(stored(str(u, "idFront")) && stored(str(u, "idBack")));
        }
    }

    /**
     * Checks the buttons on the result pages. The waiting page just closes, the failed page leads
     * back to the choice, and the success page leads either to the choice or to account
     * management.
     */
    @Test
    public void resultPages() {
        RealnameResultActivity wait = Robolectric.buildActivity(RealnameResultActivity.class,
                new Intent().putExtra("come", "real_zhijin_wait")).setup().get();
        assertTrue(texts(wait.getWindow().getDecorView()).contains("开通管理账户"));
        click(wait, R.id.tv_reset);
        assertTrue(wait.isFinishing());
        RealnameResultActivity fail = Robolectric.buildActivity(RealnameResultActivity.class,
                new Intent().putExtra("come", "fail")).setup().get();
        click(fail, R.id.tv_reset);
        next(fail, RealnameChooseActivity.class);
        RealnameSuccessActivity success = Robolectric.buildActivity(RealnameSuccessActivity.class).setup().get();
        click(success, R.id.to_acc);
        next(success, RealnameChooseActivity.class);
        click(success, R.id.btn_choose);
        next(success, AccoutManagementActivity2.class);
    }

    /**
     * Updates a seeded user whose ID has expired, starting from the security page. A cancelled
     * scan is refused, and then two real sides are scanned and sent.
     */
    @Test
    public void expiredIdUpdatedByScanFromTheSecurityPage() throws Exception {
        String[] p = {"13500135000", "刘洋", "441900198404151234", "广东省东莞市示例路5号"}; // seeded, the card ran out in 2024
        SettingFragment settings = openRow(loginBySms(p[0]), 1, SettingFragment.class);
        click(settings, R.id.setting_modify_loginpwd);
        SavePwdFragment security = next(settings, SavePwdFragment.class);
        View row = security.findViewById(R.id.setting_modify_realname);
        waitUntil("the expiry notice", () -> texts(row).contains("已过期，请更新"));
        row.performClick();
        PersonaAcitvity2 update = next(security, PersonaAcitvity2.class);
        TextView number = update.findViewById(R.id.tv_card_num);
        waitUntil("the data on file", () -> p[2].equals(number.getText().toString()));
        // The ID number loaded from the stored record cannot be edited.
        assertFalse(number.isEnabled());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With no card held up the scan is cancelled, so the submit below must fail with the
        // upload prompt.
        click(update, R.id.rl_id_before); // no card held up: the scan is cancelled
        click(update, R.id.btn_person_login);
        toastShown("上传失败,请重新上传身份证人像面");
        holdUp(p[1], p[2], p[3], "2024.04.10-2044.04.10");
        // Each pair holds the area to tap and the image view that shows that side once it is
        // uploaded.
        for (int[] side : new int[][]{{R.id.rl_id_before, R.id.iv_id_before}, {R.id.rl_id_after, R.id.iv_id_after}}) {
            click(update, side[0]);
            waitUntil("the side uploaded and shown", () -> ((ImageView) update.findViewById(side[1])).getDrawable() != null);
        }
        click(update, R.id.btn_person_login);
        waitUntil("the update sent", () -> update.findViewById(R.id.ll_part2).getVisibility() == View.VISIBLE);
        // Once sent, the form is hidden and only the second part stays visible.
        assertFalse("the form stays on screen after it is sent", number.isShown());
        JsonObject u = user(p[0]);
        assertEquals("PASSED 2024-04-10 2044-04-10", str(u, "authStatus") + " " + str(u, "idStart") + " " + str(u, "idEnd"));
        assertTrue(stored(str(u, "idFront")) && stored(str(u, "idBack")));
    }

    /**
     * One verified person opens both the HF and the YB personal account. Each row holds the
     * channel, card number, bank name and reserved phone.
     */
    @Test
    public void hfAndYbPersonAccountsOpenedWithCardAndCode() {
        verifyByForm("13700000013", "褚四", idCard("44190019930303579"));
        String[][] accounts = {{"HF", "6222020200007770001", "中国工商银行", "13600000001"}, {"YB", "6217000010008880002", "中国建设银行", "13600000002"}};
        for (String[] a : accounts) {
            JsonObject w = openAccount("13700000013", a, a[0].equals("HF") ? BindHuifuPersonManageActivity.class : BindYeePayPersonManageActivity.class);
            // The wallet must read open = 1 with the reserved phone, so the expected value is "1"
            // followed by that phone.
            assertEquals("1" + a[3], str(w, "open") + str(w, "mobile"));
        }
    }

    /**
     * Takes two people through the individual-business review and then opens an account for each.
     * The row's first five fields feed individual(), and the last four feed openAccount.
     */
    @Test
    public void individualBusinessAccountsOpened() {
        String[][] people = {{"13700000015", "蒋六", idCard("44190019890606111"), "东莞示例板材店", "92441900MA4WTEST05", "HF", "6222020200009990001", "中国工商银行", "13600000005"},
                {"13700000016", "沈七", idCard("11010519920202222"), "北京样板门窗店", "92110105MA0TEST006", "YB", "6217000010009990002", "中国建设银行", "13600000006"}};
        for (String[] p : people) {
            RealnameResultActivity result = individual(p);
            // The review page opened after submitting carries come = real_com_wait.
            assertEquals("real_com_wait", result.getIntent().getStringExtra("come"));
            JsonObject ind = user(p[0]).getAsJsonObject("individual");
            // Step 3 means both form steps were saved, along with the licence name and the
            // operator's name.
            assertEquals("3" + p[3] + p[1], str(ind, "step") + str(ind.getAsJsonObject("licenceInfo"), "companyName") + str(ind.getAsJsonObject("operatorInfo"), "name"));
            IndividualActivity2 review = Robolectric.buildActivity(IndividualActivity2.class, new Intent().putExtra("step", 3)).setup().get();
            waitUntil("the review", () -> texts(review.getWindow().getDecorView()).containsAll(List.of("个体工商户认证信息审核中，请耐心等待", p[3], p[4])));
            // copyOfRange(p, 5, 9) takes elements 5 to 8, the four-field account row that
            // openAccount expects.
            String[] a = java.util.Arrays.copyOfRange(p, 5, 9);
            JsonObject w = openAccount(p[0], a, a[0].equals("HF") ? BindHuifuIndividualManageActivity.class : BindYeepayIndividualManageActivity.class);
            assertEquals("INDIVIDUAL PASSED 1" + a[3], str(user(p[0]), "authType") + " " + str(user(p[0]), "authStatus") + " " + str(w, "open") + str(w, "mobile"));
            // The apply type follows the channel: HF_SELF_COMPANY for HF and YB_INDIVIDUAL for YB.
            assertEquals(a[0].equals("HF") ? "HF_SELF_COMPANY" : "YB_INDIVIDUAL", str(w, "applyType"));
        }
    }

    /** Opens the HF or YB account (channel, card, bank, reserved phone) from the join checklist on the form this user gets. */
    private static JsonObject openAccount(String phone, String[] a, Class<? extends HuifuBindBankFragment> screen) {
        // The checklist must show the real-name row as verified before the account row leads
        // anywhere.
        RealName_JoinActivity join = Robolectric.buildActivity(RealName_JoinActivity.class).setup().get();
        waitUntil("the checklist", () -> texts(join.findViewById(R.id.view_realname)).contains("已认证"));
        click(join, R.id.view_account);
        ZijinChoose_OpenActivity open = next(join, ZijinChoose_OpenActivity.class);
        // The channel in a[0] chooses which open button is tapped, and the screen class passed in
        // must be the form it leads to.
        click(open, a[0].equals("HF") ? R.id.tv_kaitong_huifu : R.id.tv_kaitong_yeepay);
        HuifuBindBankFragment form = waitForNext(open, screen);
        type(form, R.id.et_bank_num, a[1]);
        type(form, R.id.et_bank_name, a[2]);
        type(form, R.id.et_bank_phone, a[3]);
        // The row is tapped on every poll until a dialog shows and its 确定 has been tapped.
        waitUntil("the region picker", () -> {
            click(form, R.id.ll_area);
            return latestDialog() != null && latestDialog().isShowing() && tap(latestDialog(), "确定");
        });
        // Old toasts are cleared, so the wait below can only match a toast from this code request.
        ShadowToast.reset();
        click(form, R.id.btn_bind_short_msg);
        waitUntil("the SMS code", () -> server.lastSmsCode(a[3]) != null && "请注意查收短信".equals(toast()));
        click(form, R.id.btn_add_bank_next);
        // Submitting before the code is typed only prompts for it.
        toastShown("请输入验证码");
        type(form, R.id.et_bindshort_msg, server.lastSmsCode(a[3]));
        click(form, R.id.btn_add_bank_next);
        waitUntil("the account opened", form::isFinishing);
        toastShown("开户成功");
        // Returns the wallet stored under the channel's name, for the caller to check.
        return user(phone).getAsJsonObject("wallets").getAsJsonObject(a[0]);
    }

    /**
     * For two users, the ID-scan account screen must refuse to send a code without a phone number.
     * It must then send one to the bank phone, stored on the server under phone|bind.
     */
    @Test
    public void personalAccountByIdScanSendsTheBankPhoneCode() {
        String[][] users = {{"13800138000", "13600000007"}, {"13900139000", "13600000008"}};
        for (String[] u : users) {
            signIn(u[0]);
            BindIdPersonManageActivity open = Robolectric.buildActivity(BindIdPersonManageActivity.class).setup().get();
            assertTrue(texts(open.getWindow().getDecorView()).contains("开通个人管理账户"));
            click(open, R.id.btn_bank_short_msg);
            toastShown("请输入手机号");
            type(open, R.id.et_bank_phone, u[1]);
            click(open, R.id.btn_bank_short_msg);
            toastShown("请注意查收短信");
            synchronized (server.state()) {
                assertTrue(server.state().sms.containsKey(u[1] + "|bind"));
            }
        }
    }

    /**
     * Tries to switch the account kind for two users. The seeded user is stopped by a balance
     * notice, and the newly verified user reaches the HF form.
     */
    @Test
    public void accountToUpgradeChosen() {
        String[] phones = {"13800138000", "13700000014"};
        for (String phone : phones) {
            if (phone.equals("13800138000")) signIn(phone); else verifyByForm(phone, "卫五", idCard("44190019910101680"));
            ZijinChoose_ChangeActivity change = Robolectric.buildActivity(ZijinChoose_ChangeActivity.class,
                    new Intent().putExtra("come", "upgrade").putExtra("bank_type", "SELF_COMPANY")).setup().get();
            click(change, R.id.tv_kaitong_huifu);
            if (phone.equals("13800138000")) {
                waitUntil("the balance notice", () -> latestDialog() != null && latestDialog().isShowing()
                        && texts(latestDialog().getWindow().getDecorView()).contains("您的其他管理账户尚有余额，请先提现后再开通"));
            } else {
                waitForNext(change, BindHuifuPersonManageActivity.class);
            }
        }
    }

    /** Verifies a person (phone, name, ID) and sends the individual-business form (licence name, code) to review. */
    private static RealnameResultActivity individual(String[] p) {
        // Verifies the person first, because the individual choice asks to upgrade from personal
        // verification.
        verifyByForm(p[0], p[1], p[2]);
        RealName_JoinActivity join = Robolectric.buildActivity(RealName_JoinActivity.class).setup().get();
        waitUntil("the checklist", () -> texts(join.findViewById(R.id.view_realname)).contains("已认证"));
        IndividualChooseActivity choose = Robolectric.buildActivity(IndividualChooseActivity.class).setup().get();
        click(choose, R.id.ll_bank_item3);
        // The upgrade question arrives as a dialog after the tap and is accepted with btn_ok.
        waitUntil("the upgrade question", () -> latestDialog() != null && latestDialog().isShowing());
        dialogWith("你当前是个人认证，是否升级为个体工商户").findViewById(R.id.btn_ok).performClick();
        IndividualActivity form = next(choose, IndividualActivity.class);
        waitUntil("the licence step", () -> texts(form.findViewById(R.id.tv_tip)).contains("第一步：填写营业执照信息"));
        click(form, R.id.btn_person_login);
        // Submitting the empty licence step only prompts for the licence name.
        toastShown("请输入营业执照名称");
        type(form, R.id.et_licence_name, p[3]);
        type(form, R.id.et_licence_num, p[4]);
        // substring(9) of an 11-digit phone gives its last two digits, for example "13700000015"
        // gives "15", so each address differs.
        type(form, R.id.et_licence_adress, "示例街" + p[0].substring(9) + "号");
        date(form, R.id.tv_begin_time, 2020);
        // tv_longtime marks the licence as having no end date, so only a start date is picked.
        click(form, R.id.tv_longtime);
        click(form, R.id.btn_person_login);
        // The second step replaces the first in the same screen, so the tip text shows the switch.
        waitUntil("the ID-card step", () -> texts(form.findViewById(R.id.tv_tip)).contains("第二步：填写经营者身份证信息"));
        type(form, R.id.tv_card_name, p[1]);
        type(form, R.id.tv_card_num, p[2]);
        type(form, R.id.tv_card_adress, "示例路" + p[0].substring(9) + "号");
        date(form, R.id.tv_begin_time2, 2019);
        click(form, R.id.tv_longtime2);
        click(form, R.id.btn_person_login);
        return waitForNext(form, RealnameResultActivity.class);
    }

    /** Holds a card up to the camera: writes the card file that the OCR stand-in reads ("buy.ocr.card"), with the test picture. */
    private static void holdUp(String name, String id, String address, String validDate) throws Exception {
        // The file is deleted when the JVM exits, and a new one is made for each card.
        Path card = Files.createTempFile("card", ".json");
        card.toFile().deleteOnExit();
        // front holds the name, ID and address, back holds the validity range, and picture holds
        // the path of the test image in the test resources. Map.of rejects null values, so every
        // argument must be set.
        Files.write(card, new Gson().toJson(Map.of("front", Map.of("name", name, "idNum", id, "address", address),
                "back", Map.of("validDate", validDate), "picture", Paths.get(RealNameTest.class.getResource("/ocr/card.png").toURI()).toString()))
                .getBytes(StandardCharsets.UTF_8));
        // The property points at this file until putTheCardAway clears it.
        System.setProperty("buy.ocr.card", card.toString());
    }

    /**
     * Runs after every test and is also called before a scan round, so a card never carries over
     * into the next scan.
     */
    @After
    public void putTheCardAway() {
        System.clearProperty("buy.ocr.card");
    }

    /** Whether the server holds the photo uploaded to this URL. */
    private static boolean stored(String url) {
        synchronized (server.state()) {
            // The URL must end with a stored file path. An empty URL, which str returns for a
            // missing field, counts as not stored.
            return !url.isEmpty() && server.state().files.keySet().stream().anyMatch(url::endsWith);
        }
    }

    /** The verification choice, opened from the join checklist's real-name row. */
    private static RealnameChooseActivity chooser() {
        // Opened from the real-name row of the join checklist.
        RealName_JoinActivity join = Robolectric.buildActivity(RealName_JoinActivity.class).setup().get();
        click(join, R.id.view_realname);
        return next(join, RealnameChooseActivity.class);
    }

    /** Picks 1 January of the year in the date dialog that the row opens. */
    private static void date(android.app.Activity a, int row, int year) {
        click(a, row);
        DatePickerDialog d = (DatePickerDialog) latestDialog();
        // DatePicker months start at 0, so 0 stands for January.
        d.updateDate(year, 0, 1);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper runs the date callback posted by the button before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Verifies a person through the name, type and number form, reached from the failed-result page. */
    private static PersonaFragment verifyByForm(String phone, String name, String id) {
        signIn(phone);
        // The failed person result page's tv_reset leads to the form.
        RealnameResultActivity result = Robolectric.buildActivity(RealnameResultActivity.class,
                new Intent().putExtra("come", "person_fail")).setup().get();
        click(result, R.id.tv_reset);
        PersonaFragment form = next(result, PersonaFragment.class);
        type(form, R.id.et_person_user, name);
        type(form, R.id.et_person_pass, id);
        click(form, R.id.btn_person_login);
        // The first submit lacks an ID type and must only raise this toast; the type is then
        // picked and the form sent again.
        toastShown("请先选择证件类型");
        pick(form, R.id.rv_choose1);
        click(form, R.id.btn_person_login);
        // The form closing is the sign that verification succeeded; the form is returned after
        // that.
        waitUntil("the verification", form::isFinishing);
        return form;
    }

    /** Waits for the toast with this text (the app posts its toasts). */
    private static void toastShown(String text) {
        waitUntil("the toast " + text, () -> ShadowToast.showedToast(text)); // a login's late toast may come after it
        // Cleared so that a later call cannot match this toast again.
        ShadowToast.reset();
    }

    /** Opens the wheel picker of a row (a first tap may only load its list) and confirms its first entry. */
    private static void pick(android.app.Activity a, int row) {
        // A wheel picker is a dialog owned by this activity that contains R.id.picker.
        java.util.function.Predicate<Dialog> picker = d -> ownedBy(d, a) && d.findViewById(R.id.picker) != null;
        waitUntil("the picker of " + a.getResources().getResourceEntryName(row), () -> {
            if (shownDialog(picker) == null) click(a, row); // a dialog shown later may cover the picker: tapping again would open another
            return shownDialog(picker) != null;
        });
        // btn_ok confirms the entry the wheel starts on, which is its first one.
        shownDialog(picker).findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view of a dialog that shows this text; false when there is none. */
    private static boolean tap(Dialog d, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Uses the platform's text search over the dialog's whole view tree.
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) return false;
        // Only the first match is tapped, and the looper is then idled so its click work runs.
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    private static String str(JsonObject o, String k) {
        // A null object, a missing key or a JSON null all give "", so callers can join fields
        // without null checks.
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    /** Logs in by SMS code (AppTest.smsLogin) and waits for the new session's token; a new phone goes on to its referrer page. */
    private static void signIn(String phone) {
        // The token is read before logging in, so a token left from an earlier session does not
        // end the wait.
        String before = GlobalApplication.TOKEN;
        smsLogin(phone);
        // Objects.equals also covers a token that is still null.
        waitUntil("the new session", () -> !java.util.Objects.equals(before, GlobalApplication.TOKEN));
    }

    /** A resident ID number: the 17 digits given and their check character. */
    private static String idCard(String first17) {
        // Each of the 17 positions has its own weight, and the weighted sum modulo 11 picks the
        // check character from "10X98765432".
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int s = 0;
        for (int i = 0; i < 17; i++) s += (first17.charAt(i) - '0') * w[i];
        // For example, "11010119900307123" gives a sum of 174, and 174 % 11 = 9, which picks '3'.
        // A remainder of 2 would give 'X'.
        return first17 + "10X98765432".charAt(s % 11);
    }
}
