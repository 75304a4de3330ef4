/*
 * Resolves a view inflated from one of thirty data-binding layouts to the binding class that
 * serves it. A static table turns each layout resource id into an index from 1 to 30.
 * getDataBinder looks up that index, checks the view's tag against the one string expected for
 * that layout, and builds the matching binding on the view with the given component. Layout ids
 * missing from the table give null rather than an error. collectDependencies returns one more
 * mapper, taken from the data binding library's base adapters package.
 */
package com.jalvefen.bolsaVirtual;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityMainBindingImpl;
import unnamed.FragmentAjustesBindingImpl;
import unnamed.FragmentAnalisisBolsaBindingImpl;
import unnamed.FragmentAyudaBindingImpl;
import unnamed.FragmentBolsaBindingImpl;
import unnamed.FragmentBolsasBindingImpl;
import unnamed.FragmentComponenteBindingImpl;
import unnamed.FragmentDetalleBolsaBindingImpl;
import unnamed.FragmentDetalleNoticiaBindingImpl;
import unnamed.FragmentDivisasBindingImpl;
import unnamed.FragmentEuriborBindingImpl;
import unnamed.FragmentGraficaFullBindingImpl;
import unnamed.FragmentGraficaHistoricoFullBindingImpl;
import unnamed.FragmentHistoricoBindingImpl;
import unnamed.FragmentLoginBindingImpl;
import unnamed.FragmentMiCarteraBindingImpl;
import unnamed.FragmentNotificacionesBindingImpl;
import unnamed.FragmentPrimaRiesgoBindingImpl;
import unnamed.FragmentPromocionesBindingImpl;
import unnamed.FragmentTiendaBindingImpl;
import unnamed.FragmentTopTitulosBindingImpl;
import unnamed.FragmentTopUsuariosBindingImpl;
import unnamed.FragmentUltimosMovimientosBindingImpl;
import unnamed.FragmentWebViewBindingImpl;
import unnamed.MenuLateralRowPrincipalBindingImpl;
import unnamed.MenuLateralRowSecundaryBindingImpl;
import unnamed.RowBolsasDescargandoBindingImpl;
import unnamed.RowHistoricoComponenteBindingImpl;
import unnamed.RowMiComponenteBindingImpl;
import unnamed.RowPurchaseBindingImpl;

/**
 * Holds no instance state; everything it consults is the static layoutIds table, which is filled
 * once when the class is initialised and read by both getDataBinder overloads.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps layout resource ids to the binding index used in getDataBinder
  public static final SparseIntArray layoutIds = new SparseIntArray(30);

  static {
    // Indices run from 1 to 30 with no gaps, one per switch case in getDataBinder. A new layout
    // needs both a put here with the next index and a matching case. It must not use 0, because 0
    // is what get returns for an id that was never put. The initial capacity of 30 matches the
    // entry count.
    layoutIds.put(R.layout.activity_main, 1);
    layoutIds.put(R.layout.fragment_ajustes, 2);
    layoutIds.put(R.layout.fragment_analisis_bolsa, 3);
    layoutIds.put(R.layout.fragment_ayuda, 4);
    layoutIds.put(R.layout.fragment_bolsa, 5);
    layoutIds.put(R.layout.fragment_bolsas, 6);
    layoutIds.put(R.layout.fragment_componente, 7);
    layoutIds.put(R.layout.fragment_detalle_bolsa, 8);
    layoutIds.put(R.layout.fragment_detalle_noticia, 9);
    layoutIds.put(R.layout.fragment_divisas, 10);
    layoutIds.put(R.layout.fragment_euribor, 11);
    layoutIds.put(R.layout.fragment_grafica_full, 12);
    layoutIds.put(R.layout.fragment_grafica_historico_full, 13);
    layoutIds.put(R.layout.fragment_historico, 14);
    layoutIds.put(R.layout.fragment_login, 15);
    layoutIds.put(R.layout.fragment_mi_cartera, 16);
    layoutIds.put(R.layout.fragment_notificaciones, 17);
    layoutIds.put(R.layout.fragment_prima_riesgo, 18);
    layoutIds.put(R.layout.fragment_promociones, 19);
    layoutIds.put(R.layout.fragment_tienda, 20);
    layoutIds.put(R.layout.fragment_top_titulos, 21);
    layoutIds.put(R.layout.fragment_top_usuarios, 22);
    layoutIds.put(R.layout.fragment_ultimos_movimientos, 23);
    layoutIds.put(R.layout.fragment_web_view, 24);
    layoutIds.put(R.layout.menu_lateral_row_principal, 25);
    layoutIds.put(R.layout.menu_lateral_row_secundary, 26);
    layoutIds.put(R.layout.row_bolsas_descargando, 27);
    layoutIds.put(R.layout.row_historico_componente, 28);
    layoutIds.put(R.layout.row_mi_componente, 29);
    layoutIds.put(R.layout.row_purchase, 30);
  }

  /**
   * Each call returns a fresh list, sized for exactly one entry, that holds a new instance of the
   * base adapters mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binds a single root view. The layout id selects a case, the view's tag confirms that the view
   * was inflated from that layout, and only then is a new binding built. There are three outcomes:
   * a binding, null for an unknown layout id, or an exception when the tag is missing or does not
   * match.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key that is absent, which is why the indices start at 1
    // and the next line tests for a positive value. For example, an id that is not in the table
    // gives 0 and goes straight to the null return at the end.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so an untagged view passed with an unknown layout
      // id returns null instead of throwing.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every index from 1 to 30 has a case, and every case either returns or throws. Control
      // leaves the switch only for an index the table never holds.
      switch(localizedLayoutId) {
        case  1: {
          // The expected tag is "layout/" plus the layout name plus "_0". equals is called on the
          // literal, so a tag of any type is compared without a cast.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          // A tag that is present but different, such as the same layout name with another suffix,
          // is rejected here. The message gives the layout name and the received tag, and every
          // later case follows the same pattern.
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/fragment_ajustes_0".equals(tag)) {
            return new FragmentAjustesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ajustes is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_analisis_bolsa_0".equals(tag)) {
            return new FragmentAnalisisBolsaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_analisis_bolsa is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_ayuda_0".equals(tag)) {
            return new FragmentAyudaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ayuda is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_bolsa_0".equals(tag)) {
            return new FragmentBolsaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bolsa is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_bolsas_0".equals(tag)) {
            return new FragmentBolsasBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bolsas is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_componente_0".equals(tag)) {
            return new FragmentComponenteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_componente is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/fragment_detalle_bolsa_0".equals(tag)) {
            return new FragmentDetalleBolsaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_detalle_bolsa is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_detalle_noticia_0".equals(tag)) {
            return new FragmentDetalleNoticiaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_detalle_noticia is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/fragment_divisas_0".equals(tag)) {
            return new FragmentDivisasBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_divisas is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/fragment_euribor_0".equals(tag)) {
            return new FragmentEuriborBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_euribor is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/fragment_grafica_full_0".equals(tag)) {
            return new FragmentGraficaFullBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_grafica_full is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/fragment_grafica_historico_full_0".equals(tag)) {
            return new FragmentGraficaHistoricoFullBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_grafica_historico_full is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/fragment_historico_0".equals(tag)) {
            return new FragmentHistoricoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_historico is invalid. Received: " + tag);
        }
        case  15: {
          // Worked case: R.layout.fragment_login maps to 15 in the table. A tag equal to
          // "layout/fragment_login_0" then yields a new FragmentLoginBindingImpl, and any other
          // non-null tag throws below.
          if ("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/fragment_mi_cartera_0".equals(tag)) {
            return new FragmentMiCarteraBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mi_cartera is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/fragment_notificaciones_0".equals(tag)) {
            return new FragmentNotificacionesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notificaciones is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/fragment_prima_riesgo_0".equals(tag)) {
            return new FragmentPrimaRiesgoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_prima_riesgo is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/fragment_promociones_0".equals(tag)) {
            return new FragmentPromocionesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_promociones is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/fragment_tienda_0".equals(tag)) {
            return new FragmentTiendaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tienda is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/fragment_top_titulos_0".equals(tag)) {
            return new FragmentTopTitulosBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_top_titulos is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/fragment_top_usuarios_0".equals(tag)) {
            return new FragmentTopUsuariosBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_top_usuarios is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/fragment_ultimos_movimientos_0".equals(tag)) {
            return new FragmentUltimosMovimientosBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ultimos_movimientos is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/fragment_web_view_0".equals(tag)) {
            return new FragmentWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_web_view is invalid. Received: " + tag);
        }
        case  25: {
          // Row layouts for the side menu and for lists go through the same tag check as full
          // screens. Each call constructs a new binding instance, and nothing is cached or reused
          // between views.
          if ("layout/menu_lateral_row_principal_0".equals(tag)) {
            return new MenuLateralRowPrincipalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_lateral_row_principal is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/menu_lateral_row_secundary_0".equals(tag)) {
            return new MenuLateralRowSecundaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_lateral_row_secundary is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/row_bolsas_descargando_0".equals(tag)) {
            return new RowBolsasDescargandoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_bolsas_descargando is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/row_historico_componente_0".equals(tag)) {
            return new RowHistoricoComponenteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_historico_componente is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/row_mi_componente_0".equals(tag)) {
            return new RowMiComponenteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_mi_componente is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/row_purchase_0".equals(tag)) {
            return new RowPurchaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_purchase is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in layoutIds.
    return null;
  }

  /**
   * Handles a layout whose content arrives as several root views. Null or empty input returns null
   * before any lookup. For a known layout, the first view's tag must be non-null. No case follows
   * that check, so every path that does not throw returns null, whatever the layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is examined; the other views in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
