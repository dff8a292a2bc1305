package com.quameto.bean;

import java.util.ArrayList;

/**
 * The ranked users, best first.
 */
public class RankList extends ArrayList<RankItem> {
}
