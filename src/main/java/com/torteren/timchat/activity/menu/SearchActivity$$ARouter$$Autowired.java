/*
 * Copies the "extra_from" and "extra_type" int extras from a SearchActivity's launching intent
 * into its fromSource and searchType fields. A field keeps its current value when its extra is
 * missing, and a SerializationService is fetched through ARouter first.
 */
package com.torteren.timchat.activity.menu;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchActivity substitute = (SearchActivity)target;
    substitute.fromSource = substitute.getIntent().getIntExtra("extra_from", substitute.fromSource);
    substitute.searchType = substitute.getIntent().getIntExtra("extra_type", substitute.searchType);
  }
}
