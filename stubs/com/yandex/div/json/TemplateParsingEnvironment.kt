// Stand-in for com.yandex.div.json.TemplateParsingEnvironment (Yandex DivKit); only its nested factory type is used, with no member called.
package com.yandex.div.json

class TemplateParsingEnvironment {
    interface TemplateFactory<T>
}
