package cn.drarenia.buy.Activity.RealNameRegist;

/**
 * Update of an individual business's real-name data. It is the IndividualActivity form resumed at
 * the "step" extra (3: under review, shown read only; 4: change after approval; 0 until the
 * caller's query answered, then the server's step is fetched).
 */
public class IndividualActivity2 extends IndividualActivity {
}
