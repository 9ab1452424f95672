/*
 * Creates ElementsForm objects from a FormElementProvider and a FormController. get() reads both
 * providers on each call and builds a new form through newInstance(); nothing is cached.
 */
package com.stripe.android.ui.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import com.stripe.android.ui.core.elements.FormElementProvider;

import javax.inject.Provider;

import forms.FormController;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class ElementsFormFactory implements Factory<ElementsForm> {
  public final Provider<FormElementProvider> elementsProvider;

  public final Provider<FormController> formControllerProvider;

  public ElementsFormFactory(Provider<FormElementProvider> elementsProvider,
      Provider<FormController> formControllerProvider) {
    this.elementsProvider = elementsProvider;
    this.formControllerProvider = formControllerProvider;
  }

  @Override
  public ElementsForm get() {
    // The elements provider is read before the form controller provider, and the form receives the
    // resolved objects, not the providers.
    return newInstance(elementsProvider.get(), formControllerProvider.get());
  }

  public static ElementsFormFactory create(Provider<FormElementProvider> elementsProvider,
      Provider<FormController> formControllerProvider) {
    return new ElementsFormFactory(elementsProvider, formControllerProvider);
  }

  // Lets callers that already hold both objects build a form directly, without a factory.
  public static ElementsForm newInstance(FormElementProvider elements,
      FormController formController) {
    return new ElementsForm(elements, formController);
  }
}
